/*
 * Checks library pieces used by the screens. These are TcpSocket's callbacks over a real loopback
 * connection, ProgressWheel's layout attributes and drawing, and MyTextWatcher's clear button.
 * Each piece is built directly on the Robolectric application context.
 */
package com.brirevel.car.steward;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ico.ico.util.TcpCallback;
import ico.ico.util.TcpSocket;
import ico.ico.view.ProgressWheel;

public class LibraryTest extends AppTestCase {

    @Test
    public void tcpSocketReportsConnectionDataAndDisconnect() throws Exception {
        // Callbacks may arrive off the test thread, so they go through a blocking queue that the
        // test polls with a timeout; a timed-out poll yields null and fails the comparison.
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        TcpCallback callback = new TcpCallback() {
            public void connectSuccess(TcpSocket socket) { events.add("connected"); }
            public void connectFail(TcpSocket socket) { events.add("failed"); }
            public void connectDisconnect(TcpSocket socket) { events.add("disconnected"); }
            public void receive(byte[] data) { events.add(new String(data)); }
        };
        // Port 0 lets the system pick a free port.
        ServerSocket server = new ServerSocket(0);
        TcpSocket socket = new TcpSocket("127.0.0.1", server.getLocalPort(), callback);
        // start connects in the background, so the test accepts the peer before expecting the
        // connected event.
        socket.start();
        Socket peer = server.accept();
        assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
        peer.getOutputStream().write("hello".getBytes());
        assertEquals("hello", events.poll(5, TimeUnit.SECONDS));
        socket.send("ping".getBytes());
        byte[] got = new byte[4];
        InputStream in = peer.getInputStream();
        // The four bytes of ping are expected in a single read.
        assertEquals(4, in.read(got));
        assertArrayEquals("ping".getBytes(), got);
        // Closing the peer must bring the disconnect callback and leave the socket closed.
        peer.close();
        assertEquals("disconnected", events.poll(5, TimeUnit.SECONDS));
        assertTrue(socket.isClosed());

        int closedPort = server.getLocalPort();
        server.close();
        // Nothing listens on the closed port, so a fresh socket must report failure within fifteen
        // seconds.
        new TcpSocket("127.0.0.1", closedPort, callback).start();
        assertEquals("failed", events.poll(15, TimeUnit.SECONDS));
    }

    @Test
    public void progressWheelTakesItsLayoutAttributes() {
        // Attribute values are given as strings, as a layout would give them, and the getters
        // below show them parsed.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progress, "40")
                .addAttribute(R.attr.max, "200")
                .addAttribute(R.attr.barColor, "#ff00ff00")
                .build();
        ProgressWheel wheel = new ProgressWheel(RuntimeEnvironment.getApplication(), attrs);
        assertEquals(40, wheel.getProgress());
        assertEquals(200, wheel.getMax());
        assertEquals(0xff00ff00, wheel.getBarColor());

        ProgressWheel trackOnly = new ProgressWheel(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.trackColor, "#ff888888").addAttribute(R.attr.trackWidth, "10px").build());
        trackOnly.layout(0, 0, 100, 100);
        final List<Integer> arcs = new ArrayList<>();
        // A Canvas with no bitmap whose drawArc only records paint colours, so the test sees which
        // colours the wheel draws arcs with; the track colour must be among them.
        trackOnly.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs.add(paint.getColor());
            }
        });
        assertTrue(arcs.contains(0xff888888));

        ProgressWheel image = new ProgressWheel(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.trackDrawable, "@drawable/locate").build());
        // Only that drawing completes after the track drawable is replaced at runtime is checked;
        // there is no assertion.
        image.layout(0, 0, 40, 40);
        image.setTrackDrawable(R.drawable.icon_marka);
        image.draw(new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theClearButtonShowsWithTextAndClearsIt() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        ImageButton clear = new ImageButton(RuntimeEnvironment.getApplication());
        FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());
        frame.addView(clear);
        // The watcher shows and hides the clear button's parent frame, not the button itself, and
        // the frame is already invisible before any text is set.
        MyTextWatcher watcher = new MyTextWatcher(field, clear);
        field.addTextChangedListener(watcher);
        clear.setOnClickListener(watcher);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        field.setText("abc");
        assertEquals(View.VISIBLE, frame.getVisibility());
        // The click empties the field, and the frame is hidden again.
        clear.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, frame.getVisibility());
    }
}
