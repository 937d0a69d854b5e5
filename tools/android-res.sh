#!/bin/sh
# Build step run by Maven before compiling.
# 1. Unpacks the AAR dependencies (Maven cannot put them on a classpath itself): their classes go into target/classes
#    (test-only AARs into target/test-classes), their resources, made readable for Debian's aapt, into target/aar-res.
# 2. aapt compiles the app's and the libraries' resources into target/resources.ap_ (read by Robolectric) and
#    writes R.java for the app and for every library package.
set -e
T=${1:-target}
rm -rf $T/aar-x $T/aar-res $T/generated-sources/r
mkdir -p $T/aar-x $T/aar-res $T/generated-sources/r $T/classes $T/test-classes
pkgs=""
S=""
for a in $T/aar-test/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n
  unzip -q -o $a -d $d
  out=$T/test-classes
  [ -f $T/aar/$n.aar ] && out=$T/classes
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $out
  if [ $out = $T/classes ] && [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    cp -r $d/res $T/aar-res/$n
    S="$S -S $T/aar-res/$n"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
  fi
done
# Debian's aapt reads only the older resource syntax
grep -rlE '<id name=|format="[^"]*" name="android:|"@id/' $T/aar-res | xargs -r sed -i -E \
  -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#"@id/#"@+id/#g'
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${pkgs#:} -F $T/resources.ap_
