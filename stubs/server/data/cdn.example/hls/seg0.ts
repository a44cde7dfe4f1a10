G-segment-0
