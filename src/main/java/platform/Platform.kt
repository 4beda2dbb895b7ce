package platform

import at.apa.statistictracker.data.model.Platform

/** The platform this code runs on. */
fun currentPlatform(): Platform = Platform.Android
