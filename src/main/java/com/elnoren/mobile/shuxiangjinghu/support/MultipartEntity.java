/*
 * Subclasses the HttpMime multipart entity so that writing the body goes through
 * CountingOutputStream, a filter that adds up the bytes passed on and reports the running total to
 * the ProgressListener after every write. The constructors mirror the parent's and only store the
 * listener; a null listener is allowed and simply gets no calls.
 */
package com.elnoren.mobile.shuxiangjinghu.support;

import org.apache.http.entity.mime.HttpMultipartMode;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** A multipart body that tells its listener how many bytes have been written so far. */
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    /** Told the bytes written so far after each write. */
    public interface ProgressListener {
        void onProgress(long transferred);
    }

    private final ProgressListener listener;

    public MultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public MultipartEntity(HttpMultipartMode mode, ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset, ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // Each call wraps the stream anew, so the count starts from zero every time the body is
        // written, including a repeated write.
        super.writeTo(new CountingOutputStream(outstream, listener));
    }

    static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        /**
         * Running total for this stream; a long, so bodies over 2 GB don't overflow it.
         */
        private long transferred;

        CountingOutputStream(OutputStream out, ProgressListener listener) {
            super(out);
            this.listener = listener;
        }

        /**
         * Overridden because FilterOutputStream's own array write goes one byte at a time through
         * write(int); here the array goes straight to the wrapped stream and is counted once, e.g.
         * a 4096-byte chunk adds 4096 and gives one callback.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            transferred += len;
            if (listener != null) {
                listener.onProgress(transferred);
            }
        }

        /**
         * Single bytes add one each, with a callback per byte.
         */
        @Override
        public void write(int b) throws IOException {
            out.write(b);
            transferred++;
            if (listener != null) {
                listener.onProgress(transferred);
            }
        }
    }
}
