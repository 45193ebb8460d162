package com.dortazo;

import com.model.AppEntry;

import java.util.Comparator;

// Orders entries by descending number of entries.
public final class ItemComparator
  implements Comparator
{
  public final int compare(Object paramObject1, Object paramObject2)
  {
    AppEntry localAppEntry1 = (AppEntry)paramObject1;
    AppEntry localAppEntry2 = (AppEntry)paramObject2;
    return localAppEntry1.getEntries().size() == localAppEntry2.getEntries().size() ? 0 : localAppEntry2.getEntries().size() - localAppEntry1.getEntries().size();
  }
}
