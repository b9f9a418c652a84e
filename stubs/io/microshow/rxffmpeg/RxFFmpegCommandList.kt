// Stand-in for RxFFmpeg's RxFFmpegCommandList, which no registry here serves: the options of one
// FFmpeg command, from its first option on; RxFFmpegInvoke supplies the program.
package io.microshow.rxffmpeg

class RxFFmpegCommandList {
    private val options = mutableListOf<String>()

    fun append(option: String): RxFFmpegCommandList {
        options.add(option)
        return this
    }

    fun build(): Array<String> = options.toTypedArray()
}
