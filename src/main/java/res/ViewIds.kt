package res

import com.selvevik.allinone.android2023.R

object ViewIds {
    const val homeFragment = R.id.homeFragment
}
