package usecase

import app.main.FlowFactory
import kotlinx.coroutines.flow.Flow

/** A use case whose result is the flow its producer builds. */
abstract class FlowUseCase<R> : FlowFactory<R>() {
    fun execute(): Flow<R> = createFlow()
}
