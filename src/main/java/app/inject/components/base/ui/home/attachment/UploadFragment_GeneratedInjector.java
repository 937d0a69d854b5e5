package app.inject.components.base.ui.home.attachment;

import com.mileria.android.liboapp.ui.home.upload.UploadFragment;

/**
 * The component returned by generatedComponent() must implement this, or the cast in inject() throws.
 */
public interface UploadFragment_GeneratedInjector {
    void injectUploadFragment(UploadFragment fragment);
}
