package org.ralvoto.dialer.widget;

import android.view.View;

final class ContactDetailClickListener implements View.OnClickListener
{
    final ContactDetailItemView view;

    ContactDetailClickListener(ContactDetailItemView detailItemView)
    {
        this.view = detailItemView;
    }

    @Override
    public final void onClick(View clickedView)
    {
        this.view.handleClick();
    }
}
