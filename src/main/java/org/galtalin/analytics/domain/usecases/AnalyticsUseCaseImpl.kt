package org.galtalin.analytics.domain.usecases

import stubs.analytics.AnalyticsStub

/** The sys-log: events the app logs for support, kept by the analytics service. */
class AnalyticsUseCaseImpl(val repository: AnalyticsStub)
