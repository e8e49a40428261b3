/*
 * Supplies the five pages of a ViewPager2 of server tabs, creating a new server fragment for each
 * position the pager asks for.
 */
package com.drasazo.music_downloader.Adapters.ViewPagerAdapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.drasazo.music_downloader.ServersFragments.ServerFourFragment;
import com.drasazo.music_downloader.ServersFragments.ServerOneFragment;
import com.drasazo.music_downloader.ServersFragments.ServerSixFragment;
import com.drasazo.music_downloader.ServersFragments.ServerThreeFragment;
import com.drasazo.music_downloader.ServersFragments.ServerTwoFragment;

/**
 * The server tabs' pages, in tab order: servers one, two, three, four and six.
 */
public class ServerTabsAdapter extends FragmentStateAdapter {

    public ServerTabsAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions 0 to 3 map to servers one to four; position 4 and any other value fall to the
        // default, ServerSixFragment.
        switch (position) {
            case 0:
                return new ServerOneFragment();
            case 1:
                return new ServerTwoFragment();
            case 2:
                return new ServerThreeFragment();
            case 3:
                return new ServerFourFragment();
            default:
                return new ServerSixFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the switch: five pages means positions 0 to 4, the last one reaching the
        // default branch.
        return 5;
    }
}
