package com.evraria.module_video.entity

/** One video of a list. */
class VideoEntity

/** Up to num videos of list, picked at random. */
fun getRandomVideos(list: List<VideoEntity>, num: Int): List<VideoEntity> = list.shuffled().take(num)
