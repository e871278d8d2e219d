/*
 * Forwards every click, whichever view was clicked, to handleClick on the
 * ContactDetailItemCategoryView given at construction.
 */
package org.ralvoto.dialer.widget;

import android.view.View;

final class AddItemClickListener
implements View.OnClickListener
{
    final ContactDetailItemCategoryView view;

    AddItemClickListener(ContactDetailItemCategoryView categoryView)
    {
        this.view = categoryView;
    }

    @Override
    public final void onClick(View clickedView)
    {
        this.view.handleClick();
    }
}
