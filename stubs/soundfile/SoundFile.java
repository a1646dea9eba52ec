/*
 * Stand-in for the `soundfile.SoundFile` audio helper the song editor was built on (not served by a
 * registry). It really decodes a whole file into 16-bit PCM held in memory:
 *  - WAV (recognised by its RIFF/WAVE header): 8- or 16-bit integer PCM, any channel count;
 *  - MP3 (anything else): decoded with javazoom jlayer 1.0.1 (pure Java).
 * The PCM is cut into frames of SAMPLES_PER_FRAME samples per channel, each with its RMS level.
 * writeFile() writes the chosen frames as a 16-bit PCM WAV file (RIFF, same rate and channels as
 * the source). The video export reads that WAV back through create() as well.
 */
package soundfile;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Arrays;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

public class SoundFile {
    public static final int SAMPLES_PER_FRAME = 1024;

    public interface ProgressListener {
        /** @return false to cancel the decoding (create() then returns null). */
        boolean reportProgress(double fractionComplete);
    }

    public static class InvalidInputException extends Exception {
        public InvalidInputException(String message) {
            super(message);
        }
    }

    private int sampleRate;
    private int channels;
    private short[] pcm = new short[0]; // interleaved
    private int numSamples;             // per channel
    private int[] frameGains;

    private SoundFile() {
    }

    /**
     * Only MP3 and WAV are listed here; the SoundFile class this imitates also lists 3gpp, 3gp,
     * amr, aac, m4a and ogg.
     */
    public static String[] getSupportedExtensions() {
        return new String[]{"mp3", "wav"};
    }

    /** Decodes the file; returns null if the listener cancelled. */
    public static SoundFile create(String path, ProgressListener listener)
            throws IOException, InvalidInputException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        byte[] head = new byte[12];
        int headLength;
        try (InputStream in = new FileInputStream(file)) {
            headLength = in.read(head);
        }
        SoundFile soundFile = new SoundFile();
        boolean done;
        if (headLength == 12 && new String(head, 0, 4, "US-ASCII").equals("RIFF")
                && new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
            done = soundFile.readWav(file, listener);
        } else {
            done = soundFile.readMp3(file, listener);
        }
        if (!done) {
            return null;
        }
        soundFile.computeGains();
        return soundFile;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    /** Samples per channel. */
    public int getNumSamples() {
        return numSamples;
    }

    public int getNumFrames() {
        return frameGains.length;
    }

    /** The decoded PCM, interleaved by channel, read-only, positioned at 0. */
    public ShortBuffer getSamples() {
        return ShortBuffer.wrap(pcm, 0, numSamples * channels).slice().asReadOnlyBuffer();
    }

    /** Writes frames [startFrame, startFrame + numFrames) as a 16-bit PCM WAV file. */
    public void writeFile(File outputFile, int startFrame, int numFrames) throws IOException {
        int from = Math.min(numSamples, Math.max(0, startFrame) * SAMPLES_PER_FRAME);
        int to = Math.min(numSamples, from + Math.max(0, numFrames) * SAMPLES_PER_FRAME);
        int dataBytes = (to - from) * channels * 2;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + dataBytes).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16);
        header.put("data".getBytes("US-ASCII")).putInt(dataBytes);
        try (OutputStream out = new FileOutputStream(outputFile)) {
            out.write(header.array());
            ByteBuffer chunk = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = from * channels, end = to * channels; i < end; i++) {
                chunk.putShort(pcm[i]);
                if (!chunk.hasRemaining()) {
                    out.write(chunk.array(), 0, chunk.position());
                    chunk.clear();
                }
            }
            out.write(chunk.array(), 0, chunk.position());
        }
    }

    private boolean readWav(File file, ProgressListener listener) throws IOException, InvalidInputException {
        long length = file.length();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            in.readFully(new byte[12]);
            int format = -1;
            int bits = 0;
            while (true) {
                byte[] id = new byte[4];
                try {
                    in.readFully(id);
                } catch (EOFException e) {
                    throw new InvalidInputException("WAV file has no data chunk");
                }
                long size = Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
                String chunk = new String(id, "US-ASCII");
                if (chunk.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    in.readFully(fmt);
                    ByteBuffer fmtBuffer = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    format = fmtBuffer.getShort(0) & 0xffff;
                    channels = fmtBuffer.getShort(2) & 0xffff;
                    sampleRate = fmtBuffer.getInt(4);
                    bits = fmtBuffer.getShort(14) & 0xffff;
                    if (format == 0xFFFE && size >= 26) {
                        format = fmtBuffer.getShort(24) & 0xffff; // WAVE_FORMAT_EXTENSIBLE sub-format
                    }
                    if (format != 1 || (bits != 8 && bits != 16) || channels < 1 || sampleRate <= 0) {
                        throw new InvalidInputException("Unsupported WAV format " + format + "/" + bits + " bit");
                    }
                } else if (chunk.equals("data")) {
                    if (format < 0) {
                        throw new InvalidInputException("WAV data before fmt chunk");
                    }
                    int bytesPerSample = bits / 8;
                    long available = Math.min(size, length);
                    numSamples = (int) (available / (bytesPerSample * channels));
                    pcm = new short[numSamples * channels];
                    for (int i = 0; i < pcm.length; i++) {
                        try {
                            pcm[i] = bits == 16 ? Short.reverseBytes(in.readShort())
                                    : (short) ((in.readUnsignedByte() - 128) << 8);
                        } catch (EOFException e) {
                            numSamples = i / channels; // truncated file: keep what is there
                            break;
                        }
                        if (listener != null && (i & 0xffff) == 0
                                && !listener.reportProgress((double) i / pcm.length)) {
                            return false;
                        }
                    }
                    return listener == null || listener.reportProgress(1.0);
                } else {
                    long skip = size + (size & 1);
                    while (skip > 0) {
                        long skipped = in.skip(skip);
                        if (skipped <= 0) {
                            throw new InvalidInputException("WAV file has no data chunk");
                        }
                        skip -= skipped;
                    }
                }
            }
        }
    }

    private boolean readMp3(File file, ProgressListener listener) throws IOException, InvalidInputException {
        final long length = Math.max(1, file.length());
        final long[] bytesRead = new long[1];
        InputStream counting = new FilterInputStream(new BufferedInputStream(new FileInputStream(file))) {
            @Override
            public int read() throws IOException {
                int value = super.read();
                if (value >= 0) {
                    bytesRead[0]++;
                }
                return value;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int count = super.read(b, off, len);
                if (count > 0) {
                    bytesRead[0] += count;
                }
                return count;
            }
        };
        Bitstream bitstream = new Bitstream(counting);
        Decoder decoder = new Decoder();
        short[] decoded = new short[1 << 16];
        int decodedLength = 0;
        int frames = 0;
        try {
            Header header;
            while ((header = bitstream.readFrame()) != null) {
                SampleBuffer buf = (SampleBuffer) decoder.decodeFrame(header, bitstream);
                if (frames == 0) {
                    sampleRate = decoder.getOutputFrequency();
                    channels = decoder.getOutputChannels();
                }
                int len = buf.getBufferLength();
                if (decodedLength + len > decoded.length) {
                    decoded = Arrays.copyOf(decoded, Math.max(decoded.length * 2, decodedLength + len));
                }
                System.arraycopy(buf.getBuffer(), 0, decoded, decodedLength, len);
                decodedLength += len;
                frames++;
                bitstream.closeFrame();
                if (listener != null && (frames & 63) == 0
                        && !listener.reportProgress(Math.min(1.0, (double) bytesRead[0] / length))) {
                    return false;
                }
            }
        } catch (Exception e) {
            if (frames == 0) {
                throw new InvalidInputException("Not a WAV or MP3 file: " + e.getMessage());
            }
            // A damaged tail: keep the frames decoded so far.
        } finally {
            try {
                bitstream.close();
            } catch (Exception ignored) {
            }
        }
        if (frames == 0 || channels < 1) {
            throw new InvalidInputException("Not a WAV or MP3 file");
        }
        pcm = decoded;
        numSamples = decodedLength / channels;
        return listener == null || listener.reportProgress(1.0);
    }

    private void computeGains() {
        int count = (numSamples + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
        frameGains = new int[count];
        for (int frame = 0; frame < count; frame++) {
            int from = frame * SAMPLES_PER_FRAME * channels;
            int to = Math.min(numSamples, (frame + 1) * SAMPLES_PER_FRAME) * channels;
            double sum = 0;
            for (int i = from; i < to; i++) {
                sum += (double) pcm[i] * pcm[i];
            }
            frameGains[frame] = (int) Math.sqrt(sum / Math.max(1, to - from));
        }
    }
}
