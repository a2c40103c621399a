// Stand-in for the PDF viewer widget, which renders with a native engine: it reads and keeps
// the document, counts its pages, and draws a plain white page with a thin border.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /** A page object's type entry; "/Type /Pages" (the page tree) does not match. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint paint = new Paint();
    private byte[] document;
    private int pageCount;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return pageCount;
    }

    /** Reads the whole document, keeps it and counts its page objects. */
    void load(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        stream.close();
        document = out.toByteArray();
        // ISO-8859-1 maps every byte to one char, so binary streams cannot break the scan.
        Matcher matcher = PAGE.matcher(new String(document, Charset.forName("ISO-8859-1")));
        pageCount = 0;
        while (matcher.find()) {
            pageCount++;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
    }

    /** Settings for one document, applied by load(). */
    public class Configurator {
        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * The document is read and its pages counted on the calling thread before this returns,
         * whereas the library loads it in a background task; a read failure throws here, where the
         * library hands load errors to its error listener.
         */
        public void load() {
            try {
                PDFView.this.load(stream);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the document", e);
            }
        }
    }
}
