/*
 * Adds no behaviour; everything comes from BaseFileProvider.
 */
package com.solsavel.ukit;

import unnamed.BaseFileProvider;

public final class UpdateFileProvider extends BaseFileProvider {
}
