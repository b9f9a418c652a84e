// Stand-in for RxFFmpeg's RxFFmpegInvoke, which no registry here serves: it hands each command to
// the machine's ffmpeg (Debian's package) and returns when ffmpeg exits.
package io.microshow.rxffmpeg

class RxFFmpegInvoke private constructor() {
    companion object {
        private val instance = RxFFmpegInvoke()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Runs ffmpeg with command's options, overwriting outputs (-y) and never reading standard
     * input (-nostdin), and returns its exit code. No caller listens, so listener is not called.
     */
    fun runCommand(command: Array<String>, listener: Any?): Int =
        ProcessBuilder(listOf("ffmpeg", "-nostdin", "-y") + command)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD)
            .redirectError(ProcessBuilder.Redirect.DISCARD)
            .start()
            .waitFor()
}
