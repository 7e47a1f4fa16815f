/*
 * Stand-in for the OutputStreamSplitter of the edu.rice.cs.plt utilities, which no registry
 * serves: an OutputStream that writes, flushes and closes every stream it was given.
 */
package edu.rice.cs.plt.io;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamSplitter extends OutputStream {
    private final OutputStream[] streams;

    public OutputStreamSplitter(OutputStream... streams) {
        this.streams = streams;
    }

    @Override
    public void write(int b) throws IOException {
        for (OutputStream stream : streams)
            stream.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        for (OutputStream stream : streams)
            stream.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        for (OutputStream stream : streams)
            stream.flush();
    }

    @Override
    public void close() throws IOException {
        for (OutputStream stream : streams)
            stream.close();
    }
}
