/*
 * Reports upload progress by wrapping the stream a multipart body is written to, so every write
 * adds to a running byte count that is passed to a listener. writeTo hands a new
 * ProgressOutputStream to the parent entity. That stream forwards the bytes to the real stream
 * first and then reports the new total, so each writeTo call starts counting from zero.
 */
package com.welritia.okey;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public final class ProgressMultipartEntity extends MultipartEntity 
{
	private final ProgressListener listener;

	public ProgressMultipartEntity(final ProgressListener listener) 
	{
		super();
		this.listener = listener;
	}

	@Override
	public final void writeTo(OutputStream outstream) throws IOException
	{
		// count bytes as they are written so upload progress can be reported
		super.writeTo(new ProgressOutputStream(outstream, listener));
	}

	public static interface ProgressListener 
	{
		void onProgress(long progress);
	}

	public static final class ProgressOutputStream extends FilterOutputStream 
	{

		private final ProgressListener listener;
		private long bytesWritten;

		public ProgressOutputStream(final OutputStream outstream,final ProgressListener listener) 
		{
			super(outstream);
			this.listener = listener;
			bytesWritten = 0;
		}

		@Override
		public final void write(int oneByte) throws IOException 
		{
			out.write(oneByte);
			bytesWritten++;
			// The listener is called after every single byte, with no null check, so it must be
			// non-null.
			listener.onProgress(bytesWritten);
		}

		@Override
		public final void write(byte[] buffer, int offset, int length) throws IOException 
		{
			out.write(buffer, offset, length);
			// The count is raised only after out.write returns, so a write that throws leaves the
			// total unchanged.
			bytesWritten += length;
			listener.onProgress(bytesWritten);
		}
	}
}
