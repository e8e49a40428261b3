package com.drasazo.music_downloader.Utils;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The lists' item animator: the default add, remove, move and change animations.
 */
public class CustomItemAnimator extends DefaultItemAnimator {
}
