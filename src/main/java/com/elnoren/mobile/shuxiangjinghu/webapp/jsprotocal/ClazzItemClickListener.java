/*
 * Applies a class picked from the drop-down of CourseClassSelectorProtocol by writing the
 * protocol's package-private fields directly. It records the choice, shows its name, closes the
 * popup, which runs MenuDismissListener, and loads that class's page with the viewer's title.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.view.View;
import android.widget.AdapterView;

class ClazzItemClickListener implements AdapterView.OnItemClickListener {
    final CourseClassSelectorProtocol protocol;

    ClazzItemClickListener(CourseClassSelectorProtocol script) {
        this.protocol = script;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        this.protocol.selectedClazz = this.protocol.clazzList.get(position);
        String classContent = protocol.selectedClazz.getClazzName();
        this.protocol.classText.setText(classContent);
        this.protocol.popupWindow.dismiss();
        this.protocol.webClient.loadUrl(protocol.selectedClazz.getClazzWebUrl(), this.protocol.params.getTitle());
    }
}
