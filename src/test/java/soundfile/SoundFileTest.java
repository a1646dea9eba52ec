package soundfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Stereo 16-bit WAV, 8000 Hz, 5000 samples per channel: the first 2048 a +-1000 square, then silence. */
    private File stereoWav() throws Exception {
        int n = 5000;
        ByteBuffer b = ByteBuffer.allocate(44 + n * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n * 4).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(8000).putInt(32000).putShort((short) 4)
                .putShort((short) 16).put("data".getBytes()).putInt(n * 4);
        for (int i = 0; i < n; i++) {
            short v = (short) (i < 2048 ? (i % 2 == 0 ? 1000 : -1000) : 0);
            b.putShort(v).putShort(v);
        }
        File f = tmp.newFile("in.wav");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    @Test
    public void decodesWavAndWritesTheChosenFrames() throws Exception {
        SoundFile sf = SoundFile.create(stereoWav().getPath(), null);
        assertEquals("WAV", sf.getFiletype());
        assertEquals(8000, sf.getSampleRate());
        assertEquals(2, sf.getChannels());
        assertEquals(5, sf.getNumFrames());
        assertArrayEquals(new int[]{1000, 1000, 0, 0, 0}, sf.getFrameGains());

        File out = tmp.newFile("clip.wav");
        sf.writeFile(out, 1, 2);
        assertEquals(44 + 2 * 1024 * 2 * 2, out.length());
        SoundFile clip = SoundFile.create(out.getPath(), null);
        assertEquals(2048, clip.getNumSamples());
        assertArrayEquals(new int[]{1000, 0}, clip.getFrameGains());

        sf.writeFile(out, 4, 3); // past the end: only what is left
        assertEquals(5000 - 4096, SoundFile.create(out.getPath(), null).getNumSamples());
    }

    @Test
    public void decodesMp3() throws Exception {
        File mp3 = tmp.newFile("tone.mp3");
        try (InputStream in = getClass().getResourceAsStream("/tone.mp3")) {
            Files.copy(in, mp3.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SoundFile sf = SoundFile.create(mp3.getPath(), null);
        assertEquals("MP3", sf.getFiletype());
        assertEquals(22050, sf.getSampleRate());
        assertEquals(1, sf.getChannels());
        // 0.5 s of a 440 Hz sine at amplitude 12000 (RMS ~8485), plus the encoder's padding
        assertTrue(sf.getNumSamples() >= 11025 && sf.getNumFrames() >= 11);
        int gain = sf.getFrameGains()[5];
        assertTrue("gain " + gain, gain > 7500 && gain < 9500);
        assertNull(SoundFile.create(mp3.getPath(), fraction -> false));
    }

    @Test(expected = SoundFile.InvalidInputException.class)
    public void rejectsOtherFiles() throws Exception {
        File f = tmp.newFile("notes.mp3");
        Files.write(f.toPath(), new byte[4096]);
        SoundFile.create(f.getPath(), null);
    }
}
