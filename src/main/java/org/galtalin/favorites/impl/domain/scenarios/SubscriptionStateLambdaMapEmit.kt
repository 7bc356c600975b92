package org.galtalin.favorites.impl.domain.scenarios
