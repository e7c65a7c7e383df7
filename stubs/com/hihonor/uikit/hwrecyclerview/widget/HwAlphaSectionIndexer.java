/*
 * Stand-in for the vendor UI kit's HwAlphaSectionIndexer: sections of a list sorted by name, one
 * per initial letter.
 */
package com.hihonor.uikit.hwrecyclerview.widget;

import java.util.List;

public class HwAlphaSectionIndexer {
    private final Indexer indexer;

    public HwAlphaSectionIndexer(List<String> sortedNames) {
        indexer = new Indexer(sortedNames);
    }

    public Indexer getIndexer() {
        return indexer;
    }

    /**
     * Where the sections start.
     */
    public static class Indexer {
        private final List<String> names;

        Indexer(List<String> names) {
            this.names = names;
        }

        public boolean isFirstItemInSection(int position) {
            if (position <= 0 || position >= names.size()) {
                return position == 0;
            }
            return Character.toUpperCase(names.get(position).charAt(0))
                    != Character.toUpperCase(names.get(position - 1).charAt(0));
        }
    }
}
