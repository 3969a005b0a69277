/*
 * Passes change events from the wrapped adapter on to HeaderFooterAdapter, turning inner positions
 * into wrapper positions by adding the current header count.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

class InnerAdapterObserver extends android.support.v7.widget.RecyclerView.AdapterDataObserver {
    final HeaderFooterAdapter owner;

    InnerAdapterObserver(HeaderFooterAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // A full change is passed on as a full change of the wrapper, headers and footers
        // included.
        this.owner.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        this.owner.notifyItemRangeChanged(this.owner.getHeaderCount() + positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        this.owner.notifyItemRangeInserted(this.owner.getHeaderCount() + positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        this.owner.notifyItemRangeRemoved(this.owner.getHeaderCount() + positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        int headerCount = this.owner.getHeaderCount();
        // A move is reported as a change over every position between source and target: a move
        // from 2 to 5 of one item with one header gives start 3 and count 4, so wrapper positions
        // 3 to 6.
        this.owner.notifyItemRangeChanged(Math.min(fromPosition, toPosition) + headerCount, Math.abs(fromPosition - toPosition) + itemCount);
    }
}
