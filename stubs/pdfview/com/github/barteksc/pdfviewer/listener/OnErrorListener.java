package com.github.barteksc.pdfviewer.listener;

/** STAND-IN for AndroidPdfViewer's error listener (see PDFView): called when a load fails. */
public interface OnErrorListener {
    void onError(Throwable t);
}
