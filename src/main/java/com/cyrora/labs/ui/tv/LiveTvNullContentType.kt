/*
 * Reports null as the content type of every item, so all items share one type.
 */
package com.cyrora.labs.ui.tv

import com.cyrora.labs.data.remote.models.HomeSectionItem

object LiveTvNullContentType : Function1<HomeSectionItem, Nothing?> {
  override operator fun invoke(item: HomeSectionItem): Nothing? {
    return null
  }
}
