/*
 * Checks, under Robolectric, the provider behind the browserfiles authority by calling it through
 * ContentResolver.call with the method getBrowserFiles. The returned Bundle carries two lists. One
 * is a serialized list of the files in the incognitobrowser folder inside the app's external
 * downloads directory. The other is a list of content URIs, under a different authority, whose
 * last path segment is each file's name. A missing folder gives two empty lists, and any other
 * method name gives a null Bundle.
 */
package com.solvobex.incognito.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BrowserFilesProviderTest {
    private static final String AUTHORITY = "com.solvobex.incognito.browserfiles";

    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsDownloadedFilesWithContentUris() throws Exception {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "incognitobrowser");
        // mkdirs returns false when the folder already exists, so this also asserts that the test
        // starts without it.
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "a.pdf").createNewFile());
        assertTrue(new File(folder, "b.jpg").createNewFile());

        Bundle result = resolver.call(AUTHORITY, "getBrowserFiles", null, null);

        Set<String> names = new HashSet<>();
        for (File file : (List<File>) result.getSerializable("downloadFiles")) {
            names.add(file.getName());
        }
        assertEquals(Set.of("a.pdf", "b.jpg"), names);
        Set<String> uriNames = new HashSet<>();
        for (Uri uri : result.<Uri>getParcelableArrayList("downloadedFilesUri")) {
            // The URIs use another authority than the one called, so the provider builds them
            // rather than echoing its own.
            assertEquals("com.solvobex.incognito.provider", uri.getAuthority());
            uriNames.add(uri.getLastPathSegment());
        }
        // Both sides are sets, so neither list's order nor duplicates are checked.
        assertEquals(names, uriNames);
    }

    @Test
    public void noDownloadsFolderGivesEmptyLists() {
        Bundle result = resolver.call(AUTHORITY, "getBrowserFiles", null, null);
        // The folder is never created here, so the provider must answer with empty lists rather
        // than null or a missing key.
        assertEquals(new ArrayList<File>(), result.getSerializable("downloadFiles"));
        assertTrue(result.getParcelableArrayList("downloadedFilesUri").isEmpty());
    }

    @Test
    public void otherMethodAnswersNull() {
        assertNull(resolver.call(AUTHORITY, "somethingElse", null, null));
    }
}
