// Stand-in for android-pdf-viewer 2.x (com.github.barteksc.pdfviewer): OnLoadCompleteListener,
// called on the UI thread once the document is open.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
