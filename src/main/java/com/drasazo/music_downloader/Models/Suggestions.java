package com.drasazo.music_downloader.Models;

/**
 * Element type of SuggestionsApi's reply.
 */
public class Suggestions {
}
