/*
 * Unlike the library, which decodes in a background task and calls back later, load() here reads
 * the source and calls back before returning.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer), which no
 * registry here serves. It keeps the calls the app makes (fromStream/fromFile, onLoad, onError,
 * load): load() reads the document, checks that it is a PDF, counts its pages and reports them to
 * the load listener, or the failure to the error listener. It renders nothing.
 */
public class PDFView extends View {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream, null);
    }

    public Configurator fromFile(File file) {
        return new Configurator(null, file);
    }

    public class Configurator {
        private final InputStream stream;
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(InputStream stream, File file) {
            this.stream = stream;
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        /**
         * Pages are counted as /Type /Page markers in the raw bytes, excluding /Pages, which gives
         * 2 for guide.pdf; the library counts them through its PDF engine.
         */
        public void load() {
            try (InputStream in = file != null ? new FileInputStream(file) : stream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) {
                    throw new IOException("Not a PDF document");
                }
                Matcher pages = Pattern.compile("/Type\\s*/Page(?!s)").matcher(text);
                int count = 0;
                while (pages.find()) {
                    count++;
                }
                if (onLoad != null) {
                    onLoad.loadComplete(count);
                }
            } catch (IOException e) {
                if (onError != null) {
                    onError.onError(e);
                }
            }
        }
    }
}
