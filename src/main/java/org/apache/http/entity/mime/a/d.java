/*
 * Body backed by a file on disk. The MIME type goes to a_2, the file name becomes b(), and
 * a(OutputStream) copies the file's bytes into the given stream. d() always reports "binary", and
 * e() reports the file's current size. Outside code can reach only the char-marked public
 * constructor, which forwards through the byte-marked one to the private constructor that does the
 * checks.
 */
package org.apache.http.entity.mime.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class d extends a_2 {

    private final File a;
    private final String b;
    private final String c;

    /**
     * super(mimeType) runs first, so a null MIME type is rejected before a null file is.
     */
    private d(final File file, final String mimeType) {
        super(mimeType);
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.a = file;
        this.b = file.getName();
        // c is set only here and only to null, so c() returns null for every instance.
        this.c = null;
    }

    private d(final File file, final String mimeType, final byte x) {
        this(file, mimeType);
    }

    public d(final File file, final String mimeType, final char x) {
        this(file, mimeType, (byte) 0);
    }

    @Override
    public final void a(final OutputStream out)  {
        // out is checked before the file is opened, so no input stream is left open. The finally
        // closes the input even when copying fails, and an IOException is rethrown unchecked
        // through sneakyThrow.
        try {
            if (out == null) {
                throw new IllegalArgumentException("Output stream may not be null");
            }
            final InputStream in = new FileInputStream(this.a);
            try {
                // Each write sends only the l bytes the last read filled, so a 10000-byte file is
                // written as 4096, 4096 and 1808.
                final byte[] tmp = new byte[4096];
                int l;
                while ((l = in.read(tmp)) != -1) {
                    out.write(tmp, 0, l);
                }
                out.flush();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final String c() {
        return this.c;
    }

    @Override
    public final String b() {
        return this.b;
    }

    @Override
    public final String d() {
        return "binary";
    }

    @Override
    public final long e() {
        // The length is read at each call, so it follows changes to the file after construction;
        // File.length() gives 0 for a file that does not exist.
        return this.a.length();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the original IOException escapes
        // unchanged and no throws clause is needed.
        throw (T) thrown;
    }

}
