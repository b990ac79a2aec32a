package menu

import androidx.fragment.app.Fragment

/**
 * The app's menu screen, registered with the screens at start; the home screen holds the entries
 * themselves.
 */
class MenuPage : Fragment()
