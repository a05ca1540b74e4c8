/*
 * Creates data-binding objects for the app's layouts by turning a layout resource id into a small
 * local number from a static table. It then checks the view's tag against the string expected for
 * that layout and builds the matching binding class. Layout ids not in the table give null rather
 * than an error. The library's base-adapters mapper is reported as the one dependency.
 */
package com.solvobex.incognito;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solvobex.incognito.databinding.ActivityFilemanagerDialogBinding;
import com.solvobex.incognito.databinding.BottomSheetAddDownloadBinding;
import com.solvobex.incognito.databinding.DialogAddDownloadBinding;
import com.solvobex.incognito.databinding.DialogDownloadDetailsBinding;
import com.solvobex.incognito.databinding.FragmentDownloadListBinding;
import com.solvobex.incognitobrowser.paid.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout resource id to a local number from 1 to 5, so the binder methods can switch
     * on a compact value.
     */
    private static final SparseIntArray layoutIds;

    static {
        // Sized for exactly the five layouts added below.
        layoutIds = new SparseIntArray(5);
        layoutIds.put(R.layout.activity_filemanager_dialog, 1);
        layoutIds.put(R.layout.bottom_sheet_add_download, 2);
        layoutIds.put(R.layout.dialog_add_download, 3);
        layoutIds.put(R.layout.dialog_download_details, 4);
        layoutIds.put(R.layout.fragment_download_list, 5);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Only this one mapper is listed, from the library's base adapters.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key and no layout is stored as 0, so a value
        // above zero means the layout is known.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The root view's tag records which layout was inflated, and it is required before any
            // binding is built.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // The tag must match exactly, so passing the id for bottom_sheet_add_download
                    // with a view tagged "layout/dialog_add_download_0" reaches case 2 and throws.
                    if ("layout/activity_filemanager_dialog_0".equals(tag)) {
                        return new ActivityFilemanagerDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_filemanager_dialog is invalid. Received: " + tag);
                case 2:
                    if ("layout/bottom_sheet_add_download_0".equals(tag)) {
                        return new BottomSheetAddDownloadBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for bottom_sheet_add_download is invalid. Received: " + tag);
                case 3:
                    if ("layout/dialog_add_download_0".equals(tag)) {
                        return new DialogAddDownloadBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_add_download is invalid. Received: " + tag);
                case 4:
                    if ("layout/dialog_download_details_0".equals(tag)) {
                        return new DialogDownloadDetailsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_download_details is invalid. Received: " + tag);
                case 5:
                    if ("layout/fragment_download_list_0".equals(tag)) {
                        return new FragmentDownloadListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_download_list is invalid. Received: " + tag);
            }
        }
        // Reached only for layout ids missing from the table.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Only the first view's tag is checked, and only for known layouts; this variant returns
        // null either way.
        if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
