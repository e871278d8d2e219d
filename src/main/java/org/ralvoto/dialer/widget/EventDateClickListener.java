/*
 * Forwards every click, whichever view was clicked, to handleClick on the ContactDetailItemView
 * given at construction.
 */
package org.ralvoto.dialer.widget;

import android.view.View;

final class EventDateClickListener implements View.OnClickListener
{
    final ContactDetailItemView view;

    EventDateClickListener(ContactDetailItemView detailItemView)
    {
        this.view = detailItemView;
    }

    @Override
    public final void onClick(View clickedView)
    {
        this.view.handleClick();
    }
}
