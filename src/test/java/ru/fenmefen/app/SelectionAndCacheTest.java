/*
 * Two small checks. The first is that a single-selection checkable group passes its checked id
 * through CheckedStateForwarder to the layout's listener. The second is that ImageCache resolves
 * its folder inside a given directory.
 */
package ru.fenmefen.app;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CheckableGroupLayout;
import unnamed.CheckedStateForwarder;
import unnamed.ImageCache;

/** A checkable group's listener and the image cache's folder. */
@RunWith(RobolectricTestRunner.class)
public class SelectionAndCacheTest {
    @Test
    public void singleSelectionGroupTellsItsListenerTheCheckedId() {
        CheckableGroupLayout group = new CheckableGroupLayout(RuntimeEnvironment.getApplication());
        group.checkableGroup.singleSelection = true;
        group.checkableGroup.listener = new CheckedStateForwarder(group);
        ((HashSet<Integer>) group.checkableGroup.checkedIds).add(7);
        int[] told = {0};
        group.onCheckedChangeListener = (changed, checkedId) -> told[0] = checkedId;
        group.checkableGroup.notifyListener();
        assertEquals(7, told[0]);
    }

    @Test
    public void imageCacheGoesInsideItsParentFolder() {
        // The cache resolves to an image_cache folder inside the given directory.
        assertEquals(new File("/data/cache/image_cache"), ImageCache.resolveImageCacheDir(new File("/data/cache")));
    }
}
