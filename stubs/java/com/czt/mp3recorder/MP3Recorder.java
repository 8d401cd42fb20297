// Stand-in for MP3Recorder: there is no microphone host here, so start() only creates the (empty)
// target file and nothing is recorded.
package com.czt.mp3recorder;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {
    private final File file;

    public MP3Recorder(File file) { this.file = file; }

    public void start() throws IOException {
        File dir = file.getParentFile();
        if (dir != null) dir.mkdirs();
        file.createNewFile();
    }

    public void stop() { }
}
