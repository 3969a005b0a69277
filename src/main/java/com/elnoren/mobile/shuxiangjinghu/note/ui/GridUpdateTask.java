/*
 * Runs when a drag on the grid ends. It tells the drag listener the final position, flags the grid
 * for layout and hides the placeholder. It then resets every cell, adds cells up to the adapter's
 * count, and lays the cells out again using the grid's columns and spacing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;

 class GridUpdateTask implements Runnable {
        final GridView gridView;

        GridUpdateTask(GridView gridView) {
            this.gridView = gridView;
        }

        @Override
        public void run() {
            if (gridView.listener != null) {
                gridView.listener.onDragFinished(gridView.position);
            }
            gridView.needsLayout = true;
            gridView.placeholder.setVisibility(View.INVISIBLE);
            int i = 0;
            while (i < gridView.cells.size()) {
                gridView.cells.get(i).reset();
                i++;
            }
            // Pad the cell list up to the adapter's item count
            if (gridView.cells.size() <= gridView.getAdapter().getCount()) {
                // At this point i equals the old cell count. For example, 3 cells and 5 adapter
                // items means 3 cells are reset and then 2 empty cells are added, giving 5. A cell
                // list longer than the adapter count is left unchanged.
                while (i < gridView.getAdapter().getCount()) {
                    gridView.cells.add(gridView.new Cell(null, -1, -1));
                    i++;
                }
            }
            gridView.updateCells(gridView.columns, gridView.horizontalSpacing, gridView.verticalSpacing);
        }

    }
