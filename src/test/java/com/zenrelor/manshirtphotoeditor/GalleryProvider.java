package com.zenrelor.manshirtphotoeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Test helper: the device's media store as a phone of the app's target SDK keeps it, recording the
 * pictures registered by path (Robolectric's own media provider refuses a path).
 */
final class GalleryProvider extends ContentProvider {

    final List<ContentValues> inserted = new ArrayList<>();

    static GalleryProvider install() {
        GalleryProvider gallery = new GalleryProvider();
        ShadowContentResolver.registerProviderInternal("media", gallery);
        return gallery;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        inserted.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
