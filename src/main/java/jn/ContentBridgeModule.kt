package jn

import content.bridge.ContentModule
import io.flutter.plugin.common.BinaryMessenger
import org.koin.dsl.module

/** The media lookups: the content bridge's definitions, with the Flutter messenger they talk to. */
fun contentBridgeModule(binaryMessenger: BinaryMessenger) = module { ContentModule(binaryMessenger)(this) }
