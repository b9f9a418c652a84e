/*
 * Checks under Robolectric that bindVideoAdapter gives an adapter holding at most num of the given
 * videos, and which layout manager the list ends with. A fragment whose view is a bare
 * RecyclerView is added to MainActivity. The list is then bound twice: first with five videos, num
 * 2 and a two-column grid, then with the same five, num 9 and no manager set.
 */
package com.yh.function.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evraria.module_main.MainActivity
import com.evraria.module_main.databinding.ItemFileVideoBinding
import com.evraria.module_main.idle
import com.evraria.module_main.row
import com.evraria.module_video.entity.VideoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoExtTest {
    class ListFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?) =
            RecyclerView(inflater.context)
    }

    @Test
    fun bindsNumOfTheGivenVideosOrAllOfThemWhenFewer() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = ListFragment()
        // commitNow creates the fragment's view at once, so requireView below does not throw.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView() as RecyclerView
        val five = List(5) { VideoEntity() }
        val grid = GridLayoutManager(host, 2)

        assertEquals(2, list.bindVideoAdapter<ItemFileVideoBinding>(fragment, 2) { videoList = five; layoutManager = grid }.itemCount)
        idle()
        assertSame(grid, list.layoutManager)
        list.row(1)

        assertEquals(5, list.bindVideoAdapter<ItemFileVideoBinding>(fragment, 9) { videoList = five }.itemCount)
        idle()
        // The exact class is compared because GridLayoutManager extends LinearLayoutManager, so
        // this fails if the grid from the first bind is kept.
        assertEquals(LinearLayoutManager::class.java, list.layoutManager!!.javaClass)
    }
}
