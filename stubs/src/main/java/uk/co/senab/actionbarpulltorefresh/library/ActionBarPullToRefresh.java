// Stand-in for ActionBar-PullToRefresh's setup builder: hands the listener to a PullToRefreshLayout.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public final class ActionBarPullToRefresh {
    private ActionBarPullToRefresh() {
    }

    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static final class SetupWizard {
        private OnRefreshListener listener;

        SetupWizard() {
        }

        /** Every child may be pulled; the layout always works that way. */
        public SetupWizard allChildrenArePullable() {
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            this.listener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.setOnRefreshListener(listener);
        }
    }
}
