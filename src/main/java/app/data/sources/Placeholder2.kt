package app.data.sources
