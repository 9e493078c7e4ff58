package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.DynamicHomeSection

// Orders sections by their numeric id; non-numeric ids sort as 999.
class DynamicHomeSectionComparator : Comparator<DynamicHomeSection> {
    override fun compare(a: DynamicHomeSection, b: DynamicHomeSection): Int {
        // Non-numeric ids compare equal to each other and to id "999".
        val orderA = a.id.toIntOrNull() ?: 999
        val orderB = b.id.toIntOrNull() ?: 999
        return compareValues(orderA, orderB)
    }
}
