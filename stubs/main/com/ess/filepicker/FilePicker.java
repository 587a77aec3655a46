// Stand-in for the FilePicker library, which no registry serves here: only the members this app calls.
package com.ess.filepicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Opens {@link FilePickerActivity} for a fragment. The picked files come back to the fragment's
 * onActivityResult under the given request code, as an
 * {@code ArrayList<EssFile>} extra named {@link #EXTRA_RESULT_SELECTION}.
 */
public final class FilePicker {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_FILE_TYPES = "file_types";

    private final Fragment fragment;

    private FilePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static FilePicker from(Fragment fragment) {
        return new FilePicker(fragment);
    }

    /** Picks files by type (extension). */
    public Builder chooseForMimeType() {
        return new Builder(fragment);
    }

    public static final class Builder {
        private final Fragment fragment;
        private int maxCount = 10;
        private String[] fileTypes = new String[0];
        private int requestCode;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = Math.max(1, maxCount);
            return this;
        }

        /** Extensions offered, e.g. "doc" (which also takes "docx") or "pdf". */
        public Builder setFileTypes(String... fileTypes) {
            this.fileTypes = fileTypes;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void start() {
            Intent intent = new Intent(fragment.requireContext(), FilePickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, maxCount);
            intent.putExtra(EXTRA_FILE_TYPES, fileTypes);
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
