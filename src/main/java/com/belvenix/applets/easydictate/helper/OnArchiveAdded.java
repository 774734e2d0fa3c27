/*
 * Callback that hands a list of Transcripts to its implementer.
 */
package com.belvenix.applets.easydictate.helper;

import com.belvenix.applets.easydictate.dao.Transcripts;

import java.util.List;

public interface OnArchiveAdded {
    void OnArchive(List<Transcripts> transcripts);
}
