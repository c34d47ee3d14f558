package unnamed;

import android.support.v4.app.Fragment;

/** A page shown as a part of another. */
public abstract class BaseFragment extends Fragment {
}
