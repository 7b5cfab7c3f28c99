package com.github.barteksc.pdfviewer.listener;

/** STAND-IN for AndroidPdfViewer's load listener (see PDFView): called with the page count. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
