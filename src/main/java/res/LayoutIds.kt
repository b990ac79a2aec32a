package res

import com.selvevik.allinone.android2023.R

object LayoutIds {
    const val homeFragment = R.layout.es_fragment_home
}
