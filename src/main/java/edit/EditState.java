package edit;

/**
 * State of the edit screen passed to EditView.onStateChanged; no state is reported yet.
 */
public enum EditState {
}
