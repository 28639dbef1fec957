/*
 * Supplies the pager's fragments. getItem maps positions 0 to 4 to the user list, timeline, story
 * list, face list and chatting list fragments, and any other position to a user list. It builds
 * each fragment on first request and keeps it in an LruCache keyed by position. The cache holds
 * pageCount entries, so with that many positions or fewer nothing is evicted and repeated calls
 * return the same instance. setPageCount changes the reported count but not the cache size.
 */
package com.dalvelor.whisper.main;

import android.util.LruCache;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dalvelor.whisper.chatting.list.ChattingListFragment;
import com.dalvelor.whisper.face.FaceListFragment;
import com.dalvelor.whisper.nearby.UserListFragment;
import com.dalvelor.whisper.story.adapter.StoryListFragment;
import com.dalvelor.whisper.timeline.TimelineFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * 원소는 생성자를 통해 결정된 만큼 설정
 * 생성된 프래그먼트는 Lru 캐쉬에 보관
 */
public final class PageAdapter extends FragmentStatePagerAdapter {

    private int pageCount;
    private LruCache<Integer, Fragment> cache;

    public PageAdapter(final int pageCount, final FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        this.pageCount = pageCount;
        // LruCache rejects a size of zero or less, so pageCount must be positive.
        cache = new LruCache<>(this.pageCount);
    }

    public final LruCache<Integer,Fragment> getCache() {
        return this.cache;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(final int position) {

        // A cached fragment is returned as is; an evicted or never-built position gets a new
        // instance, which is then cached.
        Fragment getFragment = cache.get(position);
        if (getFragment == null) {
            switch(position){

                case 0:
                    getFragment = new UserListFragment();
                    break;

                case 1:
                    getFragment = new TimelineFragment();
                    break;

                case 2:
                    getFragment = new StoryListFragment();
                    break;

                case 3:
                    getFragment = new FaceListFragment();
                    break;

                case 4:
                    getFragment = new ChattingListFragment();
                    break;

                // Positions outside 0 to 4, e.g. 5 when pageCount is 6, get another user list
                // fragment.
                default:
                    getFragment = new UserListFragment();
                    break;
            }
            cache.put(position, getFragment);
        }

        return getFragment;
    }

    public final int getPageCount() {
        return pageCount;
    }

    /**
     * Replacing the cache drops every fragment held so far; later getItem calls fill the new one.
     */
    public final void setCache(LruCache<Integer, Fragment> cache) {
        Intrinsics.checkNotNullParameter(cache, "<set-?>");
        this.cache = cache;
    }

    public final void setPageCount(int i) {
        pageCount = i;
    }
}
