package org.ralvoto.dialer.widget;

import android.view.View;

final class CategoryClickListener
implements View.OnClickListener
{
    final ContactDetailItemCategoryView view;

    CategoryClickListener(ContactDetailItemCategoryView categoryView)
    {
        this.view = categoryView;
    }

    @Override
    public final void onClick(View clickedView)
    {
        this.view.handleClick();
    }
}
