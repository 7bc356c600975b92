package datasource

/** The title row of the cyber game statistic. */
data class ProxySettingsRemoteDataSource(val title: String)
