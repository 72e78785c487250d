/*
 * Declares a closeable reader whose nextFrame call reports to a Handler2. The handler has one
 * callback for each kind of HTTP/2-style frame: data, settings, ping, goAway, priority, push
 * promise, stream reset, window update and stream headers. The header callback, synStream, also
 * takes a Protocol value.
 */
package net.lorralin;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface Http2Reader extends Closeable {

    public interface Handler2 {
        void ackSettings();

        void data(boolean inFinished, int streamId, okio.BufferedSource source, int length) throws IOException;

        void goAway(int lastGoodStreamId, ErrorCode errorCode, okio.ByteString debugData);

        void ping(boolean ack, int payload1, int payload2);

        void priority(int streamId, int streamDependency, int weight, boolean exclusive);

        void pushPromise(int streamId, int promisedStreamId, List<Header2> requestHeaders) throws IOException;

        void rstStream(int streamId, ErrorCode errorCode);

        void settings(boolean clearPrevious, Settings2 settings);

        void synStream(boolean outFinished, boolean inFinished, int streamId, int associatedStreamId, List<Header2> headerBlock, Protocol version);

        void windowUpdate(int streamId, long windowSizeIncrement);
    }

    boolean nextFrame(Handler2 handler) throws IOException;
}
